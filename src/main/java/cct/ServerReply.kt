/*
 * Carries the wait in milliseconds that the reply parser reads.
 */
package cct

class ServerReply(@JvmField val waitMillis: Long)
