/*
 * Converts between strings and byte arrays by sending both directions through one shared TextCodec
 * instance; encode rejects null text up front, while decode passes its array straight to the
 * codec.
 */
package app.gson;

import codec.TextCodec;

import java.nio.charset.Charset;

/**
 * 编解码帮助类
 */
public abstract class Base64Codec
{
    /**
     * 编码解码器
     */
    public static final TextCodec encoder = TextCodec.getInstance();
    /**
     * 默认的字符集，即：运行环境默认的字符集
     */
    public static final Charset defaultCharset = Charset.defaultCharset();

	/**
	 * 将字节数组转换为字符串<br>
	 * @param contentBytes 待转换的字节数组
	 * @return 转换得到的字符串
	 */
	public static String decode(byte[] contentBytes)
	{
		return encoder.toText(contentBytes);
	}

	/**
	 * 将字符串转换为字节数组
	 * @param localText 待转换的字符串，不能为null
	 * @return 转换得到的字节数组
	 */
	public static byte[] encode(String localText)
	{
		// Fails with IllegalArgumentException before the codec is touched, so a null never reaches
		// toBytes.
		Preconditions.checkNotNull(localText, "要进行解码的数据不能为null!");

		return encoder.toBytes(localText);
	}
}
