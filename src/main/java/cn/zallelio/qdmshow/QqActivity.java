/*
 * Declares an empty class with no members and no superclass besides Object.
 */
package cn.zallelio.qdmshow;

public class QqActivity {}
