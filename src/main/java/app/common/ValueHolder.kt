package app.common

/**
 * Three values carried together, read back by position.
 */
class ValueHolder(val first: Any?, val second: Any?, val third: Any?)
