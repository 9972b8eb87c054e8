package ui;

/**
 * リージョンを保持するクラス.
 */
public final class RegionConfig {

  /** 対象リージョン : Japan */
  public static String region = "Japan";

}
