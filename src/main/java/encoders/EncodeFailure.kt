/*
 * Thrown by JsonWriterEncoder when a value has no JSON encoding.
 */
package encoders

class EncodeFailure(message: String) : Exception(message)
