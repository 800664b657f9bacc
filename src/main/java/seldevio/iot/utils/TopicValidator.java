/*
 * Applies one rule to both publish and subscribe topics: the topic must be non-empty, start with
 * "/" and have at least three levels after that slash. Any breach throws IllegalArgumentException.
 */
package seldevio.iot.utils;

public class TopicValidator {
    public static void validatePublishTopic(String topicToPublish) {
        checkTopic(topicToPublish);
    }

    public static void validateSubscribeTopic(String topicToSubscribe) {
        checkTopic(topicToSubscribe);
    }

    private static void checkTopic(String topic) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(topic)) {
            throw new IllegalArgumentException("topic shouldn't be empty");
        }

        if (!topic.startsWith("/")) {
            throw new IllegalArgumentException(String.format("topic %s should start with /", topic));
        }

        // "/a/b/c" splits into [a, b, c] and passes, while "/a/b" gives two levels and fails.
        // split drops trailing empty strings, so "/a/b//" counts as two levels, but "/a//b" counts
        // three because the empty level sits in the middle.
        String[] topicLevels = topic.substring(1, topic.length()).split("/");

        if (topicLevels.length < 3) {
            throw new IllegalArgumentException(
                    String.format(
                            "%s is not a valid topic format, subparts is %s, please seperate topic by /",
                            topic,
                            topicLevels));
        }
    }
}
