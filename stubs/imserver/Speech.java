/*
 * Stands in for the speech service that the chat's voice-to-text action posts a voice to
 * (ConversationApi.translateVoiceToText, POST {url}?sid=...&audio_format=amr8k with the voice's
 * bytes as the body; a recogniser is not rebuilt here). It knows the voices of the data file
 * (`voices [{file, audio, transcript}]`: the file id under which the IM server serves the voice,
 * its bytes in base64, and what it says) and finds the voice by the md5 of the bytes posted. It
 * answers in the service's form {err_no, error, sid, concurrency, confidence, asr_content}: the
 * transcript, or err_no 3301 for a voice that it doesn't know.
 */
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class Speech {

    /** The voices' bytes by file id, for the IM server to serve. */
    final Map<String, byte[]> audio = new LinkedHashMap<>();
    private final Map<String, String> transcripts = new LinkedHashMap<>();

    Speech(JsonArray voices) {
        for (JsonElement e : voices) {
            JsonObject v = e.getAsJsonObject();
            byte[] bytes = Base64.getDecoder().decode(v.get("audio").getAsString());
            audio.put(v.get("file").getAsString(), bytes);
            transcripts.put(ImStore.md5Hex(bytes), v.get("transcript").getAsString());
        }
    }

    /** The service's answer for the voice [bytes] of the request [sid]. */
    JsonObject recognize(String sid, byte[] bytes) {
        String text = transcripts.get(ImStore.md5Hex(bytes));
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", text == null ? 3301 : 0);
        answer.addProperty("error", text == null ? "speech not recognized" : "success");
        answer.addProperty("sid", sid);
        answer.addProperty("concurrency", 1);
        answer.addProperty("confidence", text == null ? 0 : 90);
        answer.addProperty("asr_content", text == null ? "" : text);
        return answer;
    }
}
