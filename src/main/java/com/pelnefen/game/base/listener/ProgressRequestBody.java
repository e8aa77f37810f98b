/*
 * Wraps an OkHttp request body so that upload progress reaches a listener on the main thread.
 * writeTo sends the wrapped body's bytes through a ProgressSink. The sink counts them and posts a
 * message with the running total to this body's handler. The handler is bound to the main looper;
 * it unpacks the ProgressBean and calls the listener. Content type and length come straight from
 * the wrapped body, and the sink reads that length back through this class.
 */
package com.pelnefen.game.base.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnefen.game.base.bean.ProgressBean;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * 重写RequestBody，用于监听上传进度，并通过handler返回给主线程
 *
 */
public final class ProgressRequestBody extends RequestBody
{
    private IProgressListener progressListener;
    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    /**
     * Package-visible so ProgressSink can post to it; it is created in the constructor, so it
     * exists before any write.
     */
    ProgressHandler handler;
    public ProgressRequestBody(RequestBody requestBody, IProgressListener progressListener)
    {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
        if(handler == null)
        {
            handler = new ProgressHandler();
        }
    }

    @Override
    public final MediaType contentType()
    {
        return requestBody.contentType();
    }

    /**
     * ProgressSink uses this value as the total, so a wrapped body that reports -1 gives -1 as the
     * total in every update.
     */
    @Override
    public final long contentLength() throws IOException
    {
        return requestBody.contentLength();
    }

    final class ProgressHandler extends Handler
    {
        //强制在主线程中运行
        public ProgressHandler()
        {
            super(Looper.getMainLooper());
        }
        public final void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Code 1 is the only code ProgressSink sends; other codes fall through and are
                // ignored.
                case 1:
                    ProgressBean progressBean = (ProgressBean) msg.obj;
                    if(progressListener!=null)
                        progressListener.onProgressUpdate(progressBean.getProgress(),progressBean.getTotalBytesWritten(),progressBean.getTotalBytesExpectedToWrite());
                    break;
            }
        }
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException
    {
        // A new counting sink is built on each call around that call's sink, as a retried request
        // writes the body again.
        //包装完成的BufferedSink
        bufferedSink = Okio.buffer(new ProgressSink(this,sink));
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

}
