package io.galmevo.apps.dating.util.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends another request body unchanged and tells a listener how far the upload has got after
 * every chunk written.
 */
public class ProgressRequestBody extends RequestBody {

  public interface ProgressListener {
    /** percent runs from 0 to 100; it stays 0 while the total is unknown. */
    void onProgress(long written, long total, float percent);
  }

  private final RequestBody delegate;
  private final ProgressListener listener;

  public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
    this.delegate = delegate;
    this.listener = listener;
  }

  @Override
  public MediaType contentType() {
    return delegate.contentType();
  }

  @Override
  public long contentLength() throws IOException {
    return delegate.contentLength();
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    final long total = contentLength();
    Sink counting = new ForwardingSink(sink) {
      private long written;

      @Override
      public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        written += byteCount;
        listener.onProgress(written, total, total > 0 ? written * 100f / total : 0f);
      }
    };
    BufferedSink buffered = Okio.buffer(counting);
    delegate.writeTo(buffered);
    buffered.flush();
  }
}
