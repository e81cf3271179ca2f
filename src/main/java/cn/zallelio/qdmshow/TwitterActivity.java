/*
 * Declares an empty class with no fields, methods or supertype.
 */
package cn.zallelio.qdmshow;

public class TwitterActivity {
}
