// Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech; the served 1.34.0
// needs Android-only native libraries).
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch,
    RecognizedSpeech
}
