/*
 * Does all of its work in onCreateView: it opens the file read-only, builds one bitmap per page
 * and adds each bitmap as an ImageView to the pdf_pages container in page order. Every page bitmap
 * is created before the view is returned. If opening or reading fails, it logs the error and shows
 * a toast, and the layout comes back with no pages in it.
 */
package com.lorvotix.wl.fragment.insurance;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.util.JUtils;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of the PDF file named by the "fileUrl" argument, one under another, drawn by
 * Android's PdfRenderer at the screen's width.
 */
public class PagesPdfRenderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_pages, container, false);
        LinearLayout pages = (LinearLayout) view.findViewById(R.id.pdf_pages);
        // Try-with-resources closes the renderer and then the descriptor, even on failure, because
        // resources close in reverse order.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(getArguments().getString("fileUrl")), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Height keeps the page's aspect ratio. The multiply comes before the divide so
                // integer division loses little. Example: width 1080 and a 595×842 page give
                // 1080*842/595 = 909360/595 = 1528 pixels.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new ARGB_8888 bitmap starts transparent, so it is painted white before
                // drawing; page areas the PDF leaves unpainted then show as white.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage call.
                page.close();
                ImageView iv = new ImageView(getActivity());
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(bitmap);
                pages.addView(iv);
            }
        } catch (IOException e) {
            JLog.e(e.toString());
            // On failure, any pages already added stay in the layout and the method still returns
            // the view.
            JUtils.Toast("电子保单打开失败");
        }
        return view;
    }
}
