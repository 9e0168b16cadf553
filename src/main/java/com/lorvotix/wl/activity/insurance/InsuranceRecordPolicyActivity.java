/*
 * Downloads an insurance policy PDF and shows it. onCreate reads the link, file name and company
 * code from the intent, starts DownloadFile and shows a loading dialog. The download is written to
 * a file under LhjUtlis.SDPATH. onPostExecute then either reports failure or calls openRenderer,
 * which adds an in-app page renderer fragment or hands the file to an external viewer. flag stays
 * false until one of those outcomes, and onKeyDown swallows the back key until then.
 */
package com.lorvotix.wl.activity.insurance;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.fragment.insurance.PagesPdfRenderFragment;
import com.lorvotix.wl.util.LhjUtlis;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InsuranceRecordPolicyActivity extends Activity implements
		View.OnClickListener {
	private AsyncTask<String, Integer, Void> execute;
	String url = "";
	/**
	 * Set true once the download has ended, whether it succeeded or failed.
	 */
	boolean flag;
	String fileName = "";
	String ins_pdf_type = "";

	/**
	 * name becomes the file name under LhjUtlis.SDPATH, and pdf_type is the company code that
	 * picks the viewer.
	 */
	public static void luanchActivity(Activity activity, String url,
			String name, String pdf_type) {
		Intent intent = new Intent(activity, InsuranceRecordPolicyActivity.class);
		intent.putExtra("ins_url", url);
		intent.putExtra("ins_name", name);
		intent.putExtra("ins_pdf_type", pdf_type);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_policy_pages_list);
		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		Button btn_right = (Button) findViewById(R.id.btn_right);
		tv_title.setText("电子保单");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("打开PDF");
		tv_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		url = getIntent().getStringExtra("ins_url");
		fileName = getIntent().getStringExtra("ins_name");
		ins_pdf_type = getIntent().getStringExtra("ins_pdf_type");
		// pd is assigned after the task starts; this works because onPostExecute, which dismisses
		// it, runs on the main thread only after onCreate has returned.
		execute = new DownloadFile().execute(url, fileName);
		pd = new PolicyDialog(this);
		pd.show();
		JLog.e(url);
		JLog.e(fileName);
	}

	/**
	 * Returns true, consuming the event, for the back key while flag is false; other keys, and
	 * back once flag is set, go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回键
		return keyCode == KeyEvent.KEYCODE_BACK && !flag ? true : super
				.onKeyDown(keyCode, event);
	}

	/**
	 * PdfRenderer 支持系统版本5.0以上
	 */
	private void openRenderer() {
		JLog.e("openRenderer"+ins_pdf_type, LhjUtlis.SDPATH + fileName);
		// The in-app renderer is used on API 21 and above, except for one company code whose
		// policy always goes to an external viewer. Either way the dialog is then dismissed and
		// flag is set.
		if ((Build.VERSION.SDK_INT >= 21) && !ins_pdf_type.equals("PICC")) {
			PagesPdfRenderFragment fragment = new PagesPdfRenderFragment();

			Bundle bundle = new Bundle();
			bundle.putString("fileUrl", LhjUtlis.SDPATH + fileName);
			fragment.setArguments(bundle);
			getFragmentManager().beginTransaction()
					.add(R.id.ins_policy_container, fragment).commit();
		} else {
			openThirdPartyApplication();
		}
		pd.dismiss();
		flag = true;
	}

	/**
	 * 调用第三方应用打开PDF
	 */
	private void openThirdPartyApplication() {
		File file;
		try {
			file = pdfFileOf(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			JLog.e("IOException");
			return;
		}
		Uri path = Uri.fromFile(file);
		Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
		pdfIntent.setDataAndType(path, "application/pdf");
		pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivity(pdfIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可以阅读的第三方PDF应用", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Resolves the name against LhjUtlis.SDPATH and throws for any result outside that folder.
	 * Both paths are canonicalized so ".." segments are resolved first. The folder path gets a
	 * trailing separator so that a folder "/a/pdf" does not accept "/a/pdfx/f.pdf".
	 */
	private static File pdfFileOf(String fileName) throws IOException {
		File folder = new File(LhjUtlis.SDPATH).getCanonicalFile();
		File file = new File(LhjUtlis.SDPATH + fileName).getCanonicalFile();
		String prefix = folder.getPath().endsWith(File.separator) ? folder
				.getPath() : folder.getPath() + File.separator;
		if (!file.getPath().startsWith(prefix)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return file;
	}

	/**
	 * Closes c and ignores a close failure; null is a no-op. The finally block uses it so streams
	 * are released even when the try block throws before its own close calls.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_right:
			openThirdPartyApplication();
			break;

		}
	}

	// 异步下载pdf文件
	private class DownloadFile extends AsyncTask<String, Integer, Void> {
		private boolean failed;

		@Override
		protected Void doInBackground(String... strings) {
			String fileUrl = strings[0];
			String fileName = strings[1];
			// 创建PDF文件。
			File pdfFile;
			try {
				pdfFile = pdfFileOf(fileName);
			} catch (IOException e) {
				e.printStackTrace();
				JLog.e("IOException");
				failed = true;
				return null;
			}
			// 如果文件已经存在的话，删除。
			if (pdfFile.exists()) {
				pdfFile.delete();
			}
			HttpURLConnection urlConnection = null;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				URL url = new URL(fileUrl); // 创建URL对象。
				urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(false);
				urlConnection.connect();

				in = urlConnection.getInputStream();
				out = new FileOutputStream(pdfFile);
				byte[] buffer = new byte[1024];
				int bufferLength;
				int currentLoad = 0;
				//下载保单时禁止转屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Progress is reported in thousandths of the content length, so 512 of 2048 bytes
				// publishes 250.
				while ((bufferLength = in.read(buffer)) > 0) {
					out.write(buffer, 0, bufferLength);
					currentLoad += bufferLength;
					//下载进度
					publishProgress(1000 * currentLoad
							/ urlConnection.getContentLength());
				}
				// 完成后横竖可以转动
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

				out.close();
				in.close();
				JLog.e("TAGfinish" + "：" + currentLoad
						+ "、" + urlConnection.getContentLength()
						+ "、" + bufferLength);
			} catch (IOException e) {
				e.printStackTrace();
				JLog.e("IOException");
				failed = true;
			} finally {
				// Runs on success and failure alike. Orientation is unlocked, the streams and
				// connection are released, and after a failure the partial file is deleted so it
				// is not opened later.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				closeQuietly(out);
				closeQuietly(in);
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if (failed) {
					pdfFile.delete();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Runs whether or not the download succeeded; the PDF is opened only on success.
			if (failed) {
				pd.dismiss();
				flag = true;
				Toast.makeText(InsuranceRecordPolicyActivity.this, "保单下载失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			openRenderer();
		}
	}

	class PolicyDialog extends Dialog {

		public PolicyDialog(Context context) {
			super(context, R.style.selectorDialog);
			// A touch outside the dialog does not close it; it is dismissed when the download
			// ends.
			setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.load_dialog);
		}
	}

	private PolicyDialog	pd;

}
