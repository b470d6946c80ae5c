package cn.veltanix.okio;

import java.io.Closeable;
import java.io.IOException;

/**
 * Implementations fill the given Buffer with up to byteCount bytes; a return of -1 means the
 * source is exhausted.
 */
public interface Source extends Closeable{

	/**
	 * 从该源读取读取字节到指定Buffer.
	 * @param sink 
	 * @param byteCount 读取字节数
	 * @return 读取成功的总字节数，-1表示完成了读取文件内容。
	 * @throws IOException
	 */
	long read(Buffer sink,long byteCount) throws IOException;
	
	/**
	 * 关闭
	 * @throws IOException
	 */
	@Override
	void close() throws IOException;
	
	/**
	 * 获取该Source的超时控制
	 * @return
	 */
	Timeout timeout();
}
