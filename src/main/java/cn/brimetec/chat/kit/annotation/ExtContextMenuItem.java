package cn.brimetec.chat.kit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of a conversation extension that runs when its entry in the input panel's grid
 * is tapped. The method takes (View containerLayout, Conversation conversation).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExtContextMenuItem {
    String title();
}
