// Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech; the served 1.34.0
// needs Android-only native libraries).
// There is no speech service to send audio to, so every recognition ends NoMatch with no text.
package com.microsoft.cognitiveservices.speech;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class SpeechRecognizer implements AutoCloseable {

    public SpeechRecognizer(SpeechConfig config, String language) {
    }

    public Future<SpeechRecognitionResult> recognizeOnceAsync() {
        FutureTask<SpeechRecognitionResult> task = new FutureTask<>(new Callable<SpeechRecognitionResult>() {
            @Override
            public SpeechRecognitionResult call() {
                return new SpeechRecognitionResult(ResultReason.NoMatch, "");
            }
        });
        task.run();
        return task;
    }

    @Override
    public void close() {
    }
}
