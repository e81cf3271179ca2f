package cn.zallelio.qdmshow;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
