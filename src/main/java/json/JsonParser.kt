package json

/**
 * Parser of JSON text into values (held by CommonUtils.jsonParser).
 */
interface JsonParser
