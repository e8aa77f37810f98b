/*
 * Okio sink that forwards each write to the real request sink, then reports the running byte count
 * and the body's length to the owning ProgressRequestBody's main-thread handler as a code-1
 * message.
 */
package com.pelnefen.game.base.listener;

import android.os.Message;

import com.pelnefen.game.base.bean.ProgressBean;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

final class ProgressSink extends ForwardingSink
{
    //记录当前写入的字节数
    long bytesWritten = 0L;
    /**
     * Stays 0 until the first write fetches the length; a body that reports 0 is asked again on
     * every write.
     */
    long contentLength = 0L;
    final ProgressRequestBody outer;

    ProgressSink(ProgressRequestBody outer, Sink delegate)
    {
        super(delegate);
        this.outer = outer;
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {

        // Forwarded first, so a write that throws is not counted.
        super.write(source, byteCount);

        if (contentLength == 0) {
            //获得contentLength的值，后续不再调用
            contentLength = outer.contentLength();
        }

        //增加当前写入的字节数
        bytesWritten += byteCount;
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = new ProgressBean(bytesWritten,contentLength);
        outer.handler.sendMessage(msg);
    }
}
