/*
 * Produces and checks request signatures over a parameter map: the signature entry is removed,
 * buildQuery flattens the rest into key=value pairs joined by &, the result is logged, and it is
 * handed to Md5Signer with the configured sign type. Both sign and verify modify the caller's map.
 */
package app.gson;

import app.analytics.Logger;
import sign.SignConfig;

import java.util.Map;

/**
 * 参数签名的建造者
 */
public abstract class SignatureBuilder
{
    /**
     * 根据一定参数规则，构建出原始参数/参数串，对其不做编码处理
     * @param urlParams 待构建的参数
     * @return 构建后原始字符串
     */
    public static String buildQuery(Map urlParams)
    {
        if (urlParams == null)
        {
            return "";
        }

        StringBuffer builder = new StringBuffer();

        Map.Entry<String, String> pair;

        // Order follows the map's own iteration order with no sorting or encoding, so signer and
        // verifier need maps that iterate alike; a null value is written as the text null.
        for (Object o : urlParams.entrySet())
        {
            pair = (Map.Entry) o;

            builder.append(pair.getKey());
            builder.append("=");
            builder.append(pair.getValue());
            builder.append("&");
        }

        String content = builder.toString();

        // 去掉末尾多余的&符号
        if ( content.endsWith( "&" ) )
        {
            content = removeTrailing( content, '&' + "" );
        }

        return content;
    }

    public static boolean isEmpty(CharSequence string)
    {
        return string == null || string.length() == 0;
    }

    public static String removeTrailing(String str, String suffix)
    {
        if (isEmpty(str) || isEmpty(suffix))
        {
            return str;
        }
        // Cuts from the last occurrence onward, not only a true suffix: removeTrailing("a&b", "&")
        // gives "a"; buildQuery checks endsWith first, so there only the final & goes, e.g.
        // a=1&b=2& becomes a=1&b=2.
        int end = str.lastIndexOf(suffix);
        return end==-1? str : str.substring(0, end);
    }

    /**
     * 进行签名操作
     * @param urlParams 待签名的数据
     * @param privateKey 签名之用的私钥密钥
     * @return 生成的签名数据
     */
    public static String sign(Map urlParams, String privateKey)
    {
        //先将签名字段删除
        urlParams.remove("signature");

        // A null map has already failed at the remove call above, so buildQuery's empty-string
        // case is never reached from here.
        String content = buildQuery(urlParams);

        Logger.debug( "build: urlParams=" + content, "SignBuilder" );

        return Md5Signer.sign(content, SignConfig.SIGN_TYPE, privateKey);
    }

    /**
     * 进行验签操作
     * @param ourlParams 待验签的数据
     * @param publicKey 验签的校验公钥
     * @param signText 待验签的签名数据
     * @return 是否验签通过
     */
    public static boolean verify(Map ourlParams, String publicKey, String signText)
    {
        //先将签名字段删除
        ourlParams.remove("signature");

        String content = buildQuery(ourlParams);

        Logger.debug( "verify: urlParams=" + content, "SignBuilder" );
        Logger.debug( "verify: pubKey=" + publicKey, "SignBuilder" );
        Logger.debug( "verify: sign=" + content, "SignBuilder" );

        return Md5Signer.verify(content, SignConfig.SIGN_TYPE, publicKey, signText);
    }
}
