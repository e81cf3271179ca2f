/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package cn.zallelio.qdmshow;

public class WeChatActivity {

}
