// Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech; the served 1.34.0
// needs Android-only native libraries).
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig {

    private SpeechConfig() {
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig();
    }
}
