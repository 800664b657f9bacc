/*
 * Checks the message center's three delivery routes. Pass-through pushes from vendor channels go
 * to ExternalMessage handlers, with duplicates dropped by message id. Gate messages go to handlers
 * registered by type in MsgGatePushManager, and unified messages go to subscribers of the
 * annotated message class. Delivery is asynchronous, so the tests poll with waitFor while idling
 * the main looper. tearDown releases the subscriptions and stops push.
 */
package com.didi.sdk.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.sdk.messagecenter.dispatcher.PushDispatcherImpl;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.manager.MsgGatePushManager;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.model.MsgGateMessage;
import com.didi.sdk.messagecenter.model.pb.MsggateSDKReq;
import com.didi.sdk.messagecenter.model.pb.UnifyReq;
import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.messagecenter.annotation.Topic;
import com.didi.sdk.messagecenter.annotation.UnifyId;
import com.didi.sdk.push.HuaweiPushReceiver;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.tpush.protobuf.PushMsg;
import com.didi.sdk.tpush.protobuf.BinaryMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Owner key for the subscriptions made through create, released in tearDown.
     */
    private final Object subscriber = new Object();

    @After
    public void tearDown() {
        MessageCenter.release(subscriber);
        MessageCenter.stopPush();
    }

    /**
     * Polls every 20 ms, idling the main looper each time, until the list reaches the size or 10
     * seconds pass; on timeout it returns quietly and leaves the shortfall to the assertions.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.size() < size && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aPushOfAnotherChannelReachesTheSubscriberOnceByItsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageCenter.init(app);
        final List<ExternalMessage> got = new ArrayList<>();
        MessageCenter.create(subscriber).subscribe(ExternalMessage.class).handler(new ExternalMessage.Handler(0) {
            @Override
            protected void onPassThroughMessageArrive(ExternalMessage message) {
                got.add(message);
            }
        });
        // The p_id field identifies the message for dropping duplicates.
        String push = "{\"p_id\":\"m-1\",\"title\":\"Hi\",\"content\":\"there\"}";
        // A pass-through message of the Huawei channel, as its receiver gets it.
        new HuaweiPushReceiver().onPushMsg(app, push.getBytes(), (android.os.Bundle) null);
        waitFor(got, 1);
        assertEquals(1, got.size());
        // The body is the raw JSON string, and the type names the channel that delivered it.
        assertEquals(push, got.get(0).body);
        assertEquals("huawei", got.get(0).type);
        assertEquals(ExternalMessage.Action.PASS_THROUGH_ARRIVE, got.get(0).action);

        // The same message id again is dropped; another id comes through.
        new PushDispatcherImpl().dispatchMessagePassThrough(app, push, "xiaomi");
        new PushDispatcherImpl().dispatchMessagePassThrough(app, "{\"p_id\":\"m-2\"}", "getui");
        waitFor(got, 2);
        // After the second message arrives, a short wait and another idle give a late duplicate
        // time to show up before the count.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        assertEquals("{\"p_id\":\"m-2\"}", got.get(1).body);
    }

    /**
     * Gate message type whose msg field carries the parsed BinaryMsg content.
     */
    public static class Greeting extends MsgGateMessage<BinaryMsg> {
    }

    @Test
    public void aMessageOfTheGateReachesTheHandlerOfItsType() throws Exception {
        MessageCenter.init(RuntimeEnvironment.getApplication());
        MessageCenter.startPush();
        final List<Greeting> got = new ArrayList<>();
        IHandler<Greeting> handler = new IHandler<Greeting>() {
            @Override
            public void handle(Greeting message) {
                got.add(message);
            }
        };
        // The handler is registered for the type "7", as a string, which matches msg_type 7 in the
        // request.
        MsgGatePushManager.getInstance().register("7", Greeting.class, handler);
        try {
            // The gate request nests a serialized BinaryMsg as its content and is itself wrapped
            // in a PushMsg.
            byte[] content = new BinaryMsg(1, ByteString.encodeUtf8("hello")).toByteArray();
            MsggateSDKReq req = new MsggateSDKReq.Builder().msg_id(42L).msg_type(7).business_id(3)
                    .msg_content(ByteString.of(content)).build();
            // The payload type is the request class's string constant parsed to an int.
            int payloadType = Integer.parseInt(MsggateSDKReq.PAYLOAD_TYPE);
            PushClient.getClient().deliver(PushKey.Creator.createAppPushMsgKey(payloadType),
                    new PushMsgResponse(new byte[]{1}, new PushMsg(payloadType, ByteString.of(req.toByteArray()))));
            waitFor(got, 1);
            assertEquals(1, got.size());
            // msg_id and business_id from the request appear as msgId and businessId on the
            // message.
            assertEquals(Long.valueOf(42), got.get(0).msgId);
            assertEquals(Integer.valueOf(3), got.get(0).businessId);
            assertEquals("hello", got.get(0).msg.payload.utf8());
        } finally {
            MsgGatePushManager.getInstance().unregister("7", handler);
        }
    }

    /**
     * Body type filled from the JSON msg_body; the city field is matched by name.
     */
    public static class Weather implements java.io.Serializable {
        String city;
    }

    /**
     * Going by the test below, messages pushed under payload type 4353 with msg_type 9 map to this
     * class.
     */
    @Topic("4353")
    @UnifyId(9)
    public static class WeatherMessage extends UnifyMessage<Weather> {
    }

    @Test
    public void aUnifiedMessageReachesOnlyTheSubscriberOfItsMsgType() throws Exception {
        MessageCenter.init(RuntimeEnvironment.getApplication());
        MessageCenter.startPush();
        final List<WeatherMessage> got = new ArrayList<>();
        MessageCenter.create(subscriber).subscribe(WeatherMessage.class).handler(new IHandler<WeatherMessage>() {
            @Override
            public void handle(WeatherMessage message) {
                got.add(message);
            }
        });
        // The two requests differ only in msg_type, and only 9 matches the class's UnifyId; msg_id
        // is 100 plus the type, so the message received has 109.
        for (int msgType : new int[]{8, 9}) {
            UnifyReq req = new UnifyReq.Builder().msg_type(msgType).msg_id(100L + msgType)
                    .msg_body("{\"city\":\"Hangzhou\"}").build();
            PushClient.getClient().deliver(PushKey.Creator.createAppPushMsgKey(4353),
                    new PushMsgResponse(new byte[]{1}, new PushMsg(4353, ByteString.of(req.toByteArray()))));
        }
        waitFor(got, 1);
        // An extra idle after the first arrival gives the msg_type 8 request a chance to show up
        // wrongly before the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(Long.valueOf(109), got.get(0).msgId);
        assertEquals("Hangzhou", got.get(0).msg.city);
    }
}
