/*
 * Callback contract for code that receives Android Message objects from a handler.
 */
package com.syviria.dreambook.util.downloader;

import android.os.Message;

public interface IHandler {
   public void onMXRHandler(Message msg);
}
