/*
 * Exception that wraps a launcher error so it can be logged under one fixed message.
 */
package net.obrarix.ui.launcher

class AuthError(cause: Throwable) : Exception("Error on auth screen", cause)
