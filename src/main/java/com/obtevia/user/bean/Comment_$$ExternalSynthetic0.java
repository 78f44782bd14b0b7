/*
 * Declares an empty public class with no fields or methods.
 */
package com.obtevia.user.bean;

public class Comment_$$ExternalSynthetic0 {}
