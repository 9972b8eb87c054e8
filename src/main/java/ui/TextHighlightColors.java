/*
 * Holds the text-highlighting colours as static state: a background, a foreground, a border and
 * eight highlight colours. applyScheme(kind) builds them from the AppUtil tables at index kind,
 * disposing the previous background, foreground and border as it goes. disposeColors releases all
 * of them and sets them to null. The getters return the current instances, which are null before
 * applyScheme or after disposeColors.
 */
package ui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * TextHighlightColorの設定を行う.
 */
public final class TextHighlightColors {
  private static Color foregroundColor = null;

  private static Color backgroundColor = null;

  private static Color borderColor = null;

  /**
   * Fixed size of the highlight array, so getHighlightColor accepts indexes 0 to 7.
   */
  private static int highlightCount = 8;

  private static Color[] highlightColors = new Color[highlightCount];

  /**
   * @return highlightCount
   */
  public static int getHighlightCount() {
    return highlightCount;
  }

  /**
   * "R;G;B" の文字列からRGBオブジェクトを作る.
   *
   * @param colorStr RGBの文字列
   * @return RGBオブジェクト
   */
  private static RGB parseRgb(String colorStr) {
    // Expects "R;G;B": "255;128;0" gives RGB(255, 128, 0). Fewer than three parts, or a part that
    // is not a number, throws before the colour being built is replaced.
    String[] colors = colorStr.split(";");
    return new RGB(Integer.valueOf(colors[0]), Integer.valueOf(colors[1]),
        Integer.valueOf(colors[2]));
  }

  /**
   * デフォルト設定をTextHighlightColorに適用する.
   *
   * @param kind デフォルト色の種類
   */
  public static void applyScheme(final int kind) {
    // The Black table feeds the background, the Dark table the foreground and the Light table the
    // border.
    RGB rgb = parseRgb(AppUtil.colorPairsBlack[kind]);
    // 背景色を設定
    Color color = new Color(null, rgb);
    // The new colour is created before the old one is disposed, so the field is never left holding
    // a disposed colour.
    if (backgroundColor != null && !backgroundColor.isDisposed()) {
      backgroundColor.dispose();
      backgroundColor = null;
    }
    backgroundColor = color;

    // 前景色を設定
    rgb = parseRgb(AppUtil.colorPairsDark[kind]);
    color = new Color(null, rgb);
    if (foregroundColor != null && !foregroundColor.isDisposed()) {
      foregroundColor.dispose();
      foregroundColor = null;
    }
    foregroundColor = color;

    // ボーダー色を設定
    rgb = parseRgb(AppUtil.colorPairsLight[kind]);
    color = new Color(null, rgb);
    if (borderColor != null && !borderColor.isDisposed()) {
      borderColor.dispose();
      borderColor = null;
    }
    borderColor = color;

    // ハイライト色を作成
    RGB[] darkFamily = new RGB[AppUtil.rgbPalette[kind].length];

    // rgbPalette[kind] is copied, then turned into the eight highlight colours.
    for (int i = 0; i < darkFamily.length; i++) {
      darkFamily[i] = AppUtil.rgbPalette[kind][i];
    }
    buildHighlightColors(darkFamily);

  }

  /**
   * TextHighlightColorで使う色のインスタンスを破棄.
   */
  public static void disposeColors() {
    if (foregroundColor != null) {
      foregroundColor.dispose();
      foregroundColor = null;
    }

    if (backgroundColor != null) {
      backgroundColor.dispose();
      backgroundColor = null;
    }

    if (borderColor != null) {
      borderColor.dispose();
      borderColor = null;
    }

    // Disposes each highlight colour that is still live and clears its slot.
    for (int i = 0; i < highlightColors.length; i++) {
      if (highlightColors[i] != null && !highlightColors[i].isDisposed()) {
        highlightColors[i].dispose();
        highlightColors[i] = null;
      }
    }
  }

  public static Color getForegroundColor() {
    return foregroundColor;
  }

  public static Color getBackgroundColor() {
    return backgroundColor;
  }

  public static Color getBorderColor() {
    return borderColor;
  }

  /**
   * @param index 色の番号
   * @return highlightColors[index]の値
   */
  public static Color getHighlightColor(final int index) {
    // index must be 0 to 7. The slot can be null before the first applyScheme or after
    // disposeColors.
    return highlightColors[index];
  }

  /**
   * ハイライト色のインスタンスを作る. 足りない分は先頭の色で埋める.
   *
   * @param colorSource 色の配列
   */
  private static void buildHighlightColors(final RGB[] colorSource) {
    // Short palettes repeat the first colour: with three entries, slots 3 to 7 all get entry 0. An
    // empty palette only prints a message and leaves the slots as they were.
    if (colorSource.length > 0) {
      for (int i = 0; i < highlightCount; i++) {
        if (colorSource.length > i) {
          highlightColors[i] = new Color(null, colorSource[i].red, colorSource[i].green,
              colorSource[i].blue);
        } else {

          highlightColors[i] = new Color(null, colorSource[0].red, colorSource[0].green,
              colorSource[0].blue);
        }
      }
    } else {
      System.out.println("TextHighlightColor is not set correctly");
    }
  }

}
