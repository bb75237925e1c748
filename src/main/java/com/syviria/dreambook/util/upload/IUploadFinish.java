/*
 * A callback that receives a book id, a vid and a preVersion string when an upload finishes.
 */
package com.syviria.dreambook.util.upload;

public interface IUploadFinish {
    public void onUploadFinish(String bookId, int vid, String preVersion);
}
