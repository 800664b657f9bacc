/*
 * Checks how push messages delivered through the push client reach listeners registered with the
 * receive-data manager, which routes them by payload type. Every listener runs in MAIN mode, so
 * each delivery is followed by idling the main looper before the check. Each test unregisters its
 * listeners because the manager is a shared singleton.
 */
package com.didi.sdk.dpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.sdk.dpush.thread.ThreadMode;
import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.sdk.tpush.protobuf.PushMsg;
import com.squareup.wire.Wire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class PushRecvDataManagerTest {

    /**
     * Sequence id sent with each message; in hex it reads "0102".
     */
    private static final byte[] SEQ = {1, 2};

    /**
     * Stores each byte array handed to it; the constructor fixes the first argument at 263 and
     * main-thread delivery, so recorders differ only in payload type.
     */
    private static class Recorder extends AbsPushRcvDataListener {
        final List<byte[]> received = new ArrayList<>();

        Recorder(int payloadType) {
            super(263, payloadType, ThreadMode.MAIN);
        }

        @Override
        public void onReceive(byte[] data) {
            received.add(data);
        }
    }

    /**
     * Wraps the text as the payload of a PushMsg of the given type and delivers it under the app
     * push key of that type. It then runs the main looper so that MAIN-mode listeners get the
     * message.
     */
    private static void deliver(int payloadType, String text) {
        PushClient.getClient().deliver(PushKey.Creator.createAppPushMsgKey(payloadType),
                new PushMsgResponse(SEQ, new PushMsg(payloadType, ByteString.encodeUtf8(text))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAppPushMessageReachesTheListenerOfItsPayloadTypeAsBinaryMsg() throws Exception {
        Recorder im = new Recorder(4096);
        // A second listener on a neighbouring payload type must receive nothing.
        Recorder other = new Recorder(4097);
        PushRecvDataManager.getInstance().regRcvDataListener(im);
        PushRecvDataManager.getInstance().regRcvDataListener(other);
        try {
            deliver(4096, "{\"msg\":\"hello\"}");

            assertEquals(1, im.received.size());
            assertTrue(other.received.isEmpty());
            // The listener gets serialized bytes, which are parsed as a BinaryMsg to check the
            // type and payload.
            BinaryMsg msg = new Wire().parseFrom(im.received.get(0), BinaryMsg.class);
            assertEquals(Integer.valueOf(4096), msg.type);
            assertEquals("{\"msg\":\"hello\"}", msg.payload.utf8());
        } finally {
            PushRecvDataManager.getInstance().unRegRcvDataListener(im);
            PushRecvDataManager.getInstance().unRegRcvDataListener(other);
        }
    }

    @Test
    public void rawBytesPassThroughAndAnUnregisteredListenerHearsNothing() {
        Recorder im = new Recorder(4096);
        PushRecvDataManager.getInstance().regRcvDataListener(im);
        byte[] raw = {9, 8, 7};
        // A ByteArrayPushResponse carries raw bytes without the PushMsg wrapping, and they must
        // arrive unchanged.
        PushClient.getClient().deliver(PushKey.Creator.createAppPushMsgKey(4096), new ByteArrayPushResponse(SEQ, raw));
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the second delivery means "late" must not arrive.
        PushRecvDataManager.getInstance().unRegRcvDataListener(im);
        deliver(4096, "late");

        assertEquals(1, im.received.size());
        // ByteString comparison checks content, whatever array instance arrived.
        assertEquals(ByteString.of(raw), ByteString.of(im.received.get(0)));
    }

    @Test
    public void aSeqIdListenerGetsTheSeqIdAndAMessageWithoutOneIsDropped() {
        final List<String> got = new ArrayList<>();
        // This listener kind receives the sequence id and the parsed PushMsg instead of raw bytes.
        PushReceiverDataWithSeqIdListener listener = new PushReceiverDataWithSeqIdListener(263, 4096, ThreadMode.MAIN) {
            @Override
            public void onReceive(byte[] seqId, PushMsg msg) {
                got.add(ByteString.of(seqId).hex() + " " + msg.payload.utf8());
            }
        };
        PushRecvDataManager.getInstance().regRcvDataWithSeqIdListener(listener);
        try {
            deliver(4096, "one");
            // This message has an empty sequence id and is dropped, leaving one entry.
            PushClient.getClient().deliver(PushKey.Creator.createAppPushMsgKey(4096),
                    new PushMsgResponse(new byte[0], new PushMsg(4096, ByteString.encodeUtf8("two"))));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            PushRecvDataManager.getInstance().unRegRcvDataWithSeqIdListener(listener);
        }
        assertEquals(1, got.size());
        assertEquals("0102 one", got.get(0));
    }

    @Test
    public void aListenerRegisteredTwiceHearsAMessageOnceAndNothingAfterUnregistering() {
        Recorder im = new Recorder(4096);
        PushRecvDataManager.getInstance().regRcvDataListener(im);
        // Registering the same listener twice must not make it hear a message twice.
        PushRecvDataManager.getInstance().regRcvDataListener(im);
        try {
            deliver(4096, "one");
        } finally {
            PushRecvDataManager.getInstance().unRegRcvDataListener(im);
        }
        deliver(4096, "late");

        // One entry for "one"; the "late" message after unregistering adds nothing.
        assertEquals(1, im.received.size());
    }
}
