package cn.veltanix.okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * A write consumes byteCount bytes from the source Buffer; flush pushes anything buffered, and
 * close releases the sink.
 */
public interface Sink extends Closeable,Flushable {

	/**
	 * 写入指定字节到硬件Buffer
	 * @param source
	 * @param byteCount
	 */
	void write(Buffer source,long byteCount) throws IOException;
	
	/**
	 * 刷新硬件Buffer
	 */
	@Override
	void flush() throws IOException;

	/**
	 * 关闭
	 */
	@Override
	void close() throws IOException;
	
	/**
	 * 获取该Sink的超时控制
	 * @return
	 */
	Timeout timeout();
}
