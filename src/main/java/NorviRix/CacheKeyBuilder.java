package NorviRix;

class CacheKeyBuilder extends KeyEncoderBase
{
    public String buildKey(String typeName, String collectionName, String pageName)
    {
        String key = pageName + '\u0000' + typeName + '\u0000' + collectionName;

        if (encodingMode != -1)
        {
            key = TextUtil.encode(encodingMode, key);
            if (encodingMode == 1)
            {
                key = key.replace("\r", "");
                key = key.replace("\n", "");
            }
        }
        return key;
    }
}
