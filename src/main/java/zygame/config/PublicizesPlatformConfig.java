package zygame.config;

/** An ad platform's settings; only the type is used. */
public class PublicizesPlatformConfig {
}
