// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message.core;

/** Type numbers of the built-in contents. */
public interface MessageContentType {
    int ContentType_Unknown = 0;
    int ContentType_Text = 1;
    int ContentType_Image = 3;
    int ContentType_File = 5;
    int ContentType_Video = 6;
    int ContentType_Sticker = 7;
}
