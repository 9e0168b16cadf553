// Stand-in for the freight platform's server: messages and evaluations.
package platform;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages are rows of "messages" (receive_id: a user, or "001" for system messages to all;
 * message_type 0 orders, 1 quotes, 2 system). Evaluations that the user made are rows of
 * "evaluations" (user_id: the evaluator; written by the freight and cargo areas), the drivers'
 * evaluations of a company rows of "driver_evaluations" (user_id: the company).
 */
public final class MessagesArea implements Area {
    @Override
    public void register(Router r) {
        r.on("doQueryMessage", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : q.store.where("messages", "receive_id", q.need("receiveId", "接收人为空")))
                if (Store.s(m, "message_type").equals(q.p("mesType"))) l.add(m);
            Collections.reverse(l);
            return Reply.page(q, "查询成功", l);
        });
        r.on("doDeleteMessage", q -> {
            for (JsonObject m : q.store.where("messages", "ID", q.p("id")))
                if (Store.s(m, "receive_id").equals(q.p("receiveId"))) {
                    q.store.table("messages").remove(m);
                    return Reply.ok("删除成功");
                }
            return Reply.fail("消息不存在");
        });
        r.on("companyEvaluationList", q -> Reply.page(q, "查询成功", WalletArea.mine(q, "evaluations")));
        r.on("driverEvaluationList", q -> Reply.page(q, "查询成功", WalletArea.mine(q, "driver_evaluations")));
    }
}
