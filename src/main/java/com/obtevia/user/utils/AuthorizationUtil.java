/*
 * Declares an empty utility class with no fields or methods.
 */
package com.obtevia.user.utils;

public class AuthorizationUtil {
}
