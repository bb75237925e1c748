// Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech; the served 1.34.0
// needs Android-only native libraries).
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionResult {
    private final ResultReason mReason;
    private final String mText;

    SpeechRecognitionResult(ResultReason reason, String text) {
        mReason = reason;
        mText = text;
    }

    public ResultReason getReason() {
        return mReason;
    }

    public String getText() {
        return mText;
    }
}
