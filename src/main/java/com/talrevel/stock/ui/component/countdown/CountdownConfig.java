/*
 * Holds the display options for a countdown: which time units are shown, their unit labels and
 * margins, the separator, text and suffix styling, and an optional per-segment background. Callers
 * set values on CountdownConfigBuilder and call build(). build() first runs validate(), which
 * turns out-of-range or meaningless values into null instead of throwing. The config then reads
 * every value straight from that builder. An unset option comes back as null, so readers must
 * treat null as "not configured". The one exception is convertDaysToHours, which defaults to
 * false.
 */
package com.talrevel.stock.ui.component.countdown;

public class CountdownConfig {

  /**
   * This is the builder object itself, not a copy. Every getter reads the builder's current field,
   * so setter calls made on the builder after build() show up in this config. Configs built twice
   * from one builder share all their values.
   */
  private CountdownConfigBuilder config;

  public Boolean isShowMinute() {
    return config.showMinute;
  }

  public Boolean isShowSecond() {
    return config.showSecond;
  }

  public Boolean isTimeBold() {
    return config.timeBold;
  }

  public Boolean isSuffixBold() {
    return config.suffixBold;
  }

  public BackgroundStyle getBackground() {
    return config.background;
  }

  public String getDayUnit() {
    return config.dayUnit;
  }

  public String getHourUnit() {
    return config.hourUnit;
  }

  public Float getDayMarginStart() {
    return config.dayMarginStart;
  }

  public Float getDayMarginEnd() {
    return config.dayMarginEnd;
  }

  public Integer getSuffixGravity() {
    return config.suffixGravity;
  }

  public String getMinuteUnit() {
    return config.minuteUnit;
  }

  public Float getHourMarginStart() {
    return config.hourMarginStart;
  }

  public Float getHourMarginEnd() {
    return config.hourMarginEnd;
  }

  public Float getMinuteMarginStart() {
    return config.minuteMarginStart;
  }

  public String getSeparator() {
    return config.separator;
  }

  public Float getMinuteMarginEnd() {
    return config.minuteMarginEnd;
  }

  public String getSecondUnit() {
    return config.secondUnit;
  }

  public Float getSecondMarginStart() {
    return config.secondMarginStart;
  }

  public Float getSecondMarginEnd() {
    return config.secondMarginEnd;
  }

  public String getMillisecondUnit() {
    return config.millisecondUnit;
  }

  public Float getMillisecondMarginStart() {
    return config.millisecondMarginStart;
  }

  public Float getMillisecondMarginEnd() {
    return config.millisecondMarginEnd;
  }

  public Integer getTextColor() {
    return config.textColor;
  }

  public Float getTextSize() {
    return config.textSize;
  }

  public Integer getSuffixColor() {
    return config.suffixColor;
  }

  public Float getSuffixTextSize() {
    return config.suffixTextSize;
  }

  /**
   * Never null: the builder stores this as a primitive boolean, so it is false unless set.
   */
  public Boolean isConvertDaysToHours() {
    return config.convertDaysToHours;
  }

  public Boolean isShowDay() {
    return config.showDay;
  }

  public Boolean isShowHour() {
    return config.showHour;
  }


  public Boolean isShowMillisecond() {
    return config.showMillisecond;
  }

  /**
   * Only build() calls this, so every instance has passed through validate() once.
   */
  private CountdownConfig(CountdownConfigBuilder builder) {
    this.config = builder;
  }


  /**
   * validate() keeps suffixGravity only when it is 0, 1 or 2, the values defined here. Any other
   * int becomes null.
   */
  public static class SuffixGravity {

    public static final int TOP = 0;
    public static final int CENTER = 1;
    public static final int BOTTOM = 2;
  }

  /**
   * 时间段背景
   */
  public static class BackgroundStyle {

    /**
     * Every field starts as null, and null means "not configured". validate() may null some of
     * them again at build time.
     */
    private Integer color;
    private Float size;
    private Float radius;
    private Boolean showTimeBgDivisionLine;
    private Integer divisionLineColor;
    private Float divisionLineSize;
    private Boolean showTimeBgBorder;
    private Integer borderColor;
    private Float borderRadius;
    private Float borderSize;


    /**
     * border color
     *
     * @return border color
     */
    public Integer getBorderColor() {
      return borderColor;
    }

    /**
     * border corners radius
     *
     * @return border corners radius
     */
    public Float getBorderRadius() {
      return borderRadius;
    }

    /**
     * border size
     *
     * @return border size
     */
    public Float getBorderSize() {
      return borderSize;
    }

    /**
     * bg color
     *
     * @return bg color
     */
    public Integer getColor() {
      return color;
    }

    /**
     * division line color
     *
     * @return division line color
     */
    public Integer getDivisionLineColor() {
      return divisionLineColor;
    }

    /**
     * division line size
     *
     * @return division line size
     */
    public Float getDivisionLineSize() {
      return divisionLineSize;
    }

    /**
     * bg corners radius
     *
     * @return bg corners radius
     */
    public Float getRadius() {
      return radius;
    }

    /**
     * bg size
     *
     * @return bg size
     */
    public Float getSize() {
      return size;
    }

    /**
     * border visible
     *
     * @return border visible
     */
    public Boolean isShowTimeBgBorder() {
      return showTimeBgBorder;
    }

    /**
     * division line visible
     *
     * @return division line visible
     */
    public Boolean isShowTimeBgDivisionLine() {
      return showTimeBgDivisionLine;
    }

    /**
     * Every setter sets this flag, even when the value passed is null. validate() drops a style
     * whose flag is still false. For example, passing a bare new BackgroundStyle() to
     * setBackground gives getBackground() == null. A style after setColor(null) is kept.
     */
    private boolean modified = false;


    /**
     * set border color
     *
     * @param borderColor border color
     */
    public BackgroundStyle setBorderColor(Integer borderColor) {
      modified = true;
      this.borderColor = borderColor;
      return this;
    }

    /**
     * set border corners radius
     *
     * @param borderRadius border corners radius(px)
     */
    public BackgroundStyle setBorderRadius(Float borderRadius) {
      modified = true;
      this.borderRadius = borderRadius;
      return this;
    }

    /**
     * set border size
     *
     * @param borderSize border size(px)
     */
    public BackgroundStyle setBorderSize(Float borderSize) {
      modified = true;
      this.borderSize = borderSize;
      return this;
    }

    /**
     * set bg color
     *
     * @param color bg color
     */
    public BackgroundStyle setColor(Integer color) {
      modified = true;
      this.color = color;
      return this;
    }

    /**
     * set division line color
     *
     * @param divisionLineColor division line color
     */
    public BackgroundStyle setDivisionLineColor(Integer divisionLineColor) {
      modified = true;
      this.divisionLineColor = divisionLineColor;
      return this;
    }

    /**
     * set division line size
     *
     * @param divisionLineSize division line size(px)
     */
    public BackgroundStyle setDivisionLineSize(Float divisionLineSize) {
      modified = true;
      this.divisionLineSize = divisionLineSize;
      return this;
    }

    /**
     * set bg corners radius
     *
     * @param radius bg corners radius(px)
     */
    public BackgroundStyle setRadius(Float radius) {
      modified = true;
      this.radius = radius;
      return this;
    }

    /**
     * set border visible
     *
     * @param showTimeBgBorder border visible
     */
    public BackgroundStyle setShowTimeBgBorder(Boolean showTimeBgBorder) {
      modified = true;
      this.showTimeBgBorder = showTimeBgBorder;
      return this;
    }

    /**
     * set division line visible
     *
     * @param showTimeBgDivisionLine division line visible
     */
    public BackgroundStyle setShowTimeBgDivisionLine(Boolean showTimeBgDivisionLine) {
      modified = true;
      this.showTimeBgDivisionLine = showTimeBgDivisionLine;
      return this;
    }

    /**
     * Like the other setters, this stores any value. validate() later nulls a size of zero or
     * less.
     */
    public BackgroundStyle setSize(Float size) {
      modified = true;
      this.size = size;
      return this;
    }
  }


  /**
   * Setters store values as given and check nothing; all checking happens once, in build(). Each
   * setter returns this, so calls can be chained.
   */
  public static class CountdownConfigBuilder {

    private Float suffixTextSize;
    private Integer suffixColor;
    private Boolean suffixBold;
    private Float textSize;
    private Integer textColor;
    private Integer suffixGravity;
    private Boolean timeBold;
    private Boolean showDay;
    private Boolean showHour;
    private Boolean showMinute;
    private Boolean showSecond;
    private Boolean showMillisecond;
    /**
     * This is a primitive field, unlike its Boolean siblings, so it defaults to false and can
     * never be null.
     */
    private boolean convertDaysToHours;
    private CountdownConfig.BackgroundStyle background;
    private String dayUnit;
    private String hourUnit;
    private String minuteUnit;
    private String secondUnit;
    private String millisecondUnit;
    private String separator;
    private Float minuteMarginStart;
    private Float dayMarginStart;
    private Float dayMarginEnd;
    private Float millisecondMarginStart;
    private Float millisecondMarginEnd;
    private Float hourMarginStart;
    private Float hourMarginEnd;
    private Float secondMarginStart;
    private Float secondMarginEnd;
    private Float minuteMarginEnd;

    /**
     * Normalizes rather than rejecting. It rewrites this builder's fields and the BackgroundStyle
     * passed in, in place.
     */
    private void validate() {
      // For example, setSuffixTextSize(0f) or a negative size ends up as null, the same as never
      // setting it.
      if (suffixTextSize != null && suffixTextSize <= 0) {
        suffixTextSize = null;
      }

      if (textSize != null && textSize <= 0) {
        textSize = null;
      }

      // A style on which no setter ran carries no information, so it is discarded before the
      // checks below.
      if (background != null && !background.modified) {
        background = null;
      }

      // A division line that is switched off or never switched on (null) has its color and size
      // cleared. For example, color set with showTimeBgDivisionLine left null gives
      // getDivisionLineColor() == null.
      if (background != null) {
        final Boolean showTimeBgDivisionLine = background.isShowTimeBgDivisionLine();
        if (showTimeBgDivisionLine == null || !showTimeBgDivisionLine) {
          background.setDivisionLineColor(null);
          background.setDivisionLineSize(null);
        }

        // The same rule applies to the border: unless showTimeBgBorder is TRUE, its color, radius
        // and size are all cleared.
        final Boolean showTimeBgBorder = background.isShowTimeBgBorder();
        if (showTimeBgBorder == null || !showTimeBgBorder) {
          background.setBorderColor(null);
          background.setBorderRadius(null);
          background.setBorderSize(null);
        }

        if (background.getSize() != null && background.getSize() <= 0) {
          background.setSize(null);
        }
      }

      // For example, setSuffixGravity(5) or -1 becomes null, while 0, 1 and 2 are kept.
      if (suffixGravity != null && (suffixGravity < 0 || suffixGravity > 2)) {
        suffixGravity = null;
      }
    }

    /**
     * Validation must come before construction, because the config reads the builder's fields
     * directly.
     */
    public CountdownConfig build() {
      validate();
      return new CountdownConfig(this);
    }

    /**
     * The style is kept by reference. Later changes to it appear in the config, and build() may
     * clear some of its fields.
     */
    public CountdownConfigBuilder setBackground(BackgroundStyle backgroundInfo) {
      this.background = backgroundInfo;
      return this;
    }

    /**
     * Do not pass null: the value is unboxed into a primitive boolean, so a null argument throws
     * NullPointerException.
     */
    public CountdownConfigBuilder setConvertDaysToHours(Boolean isConvertDaysToHours) {
      this.convertDaysToHours = isConvertDaysToHours;
      return this;
    }

    public CountdownConfigBuilder setShowDay(Boolean isShowDay) {
      this.showDay = isShowDay;
      return this;
    }

    public CountdownConfigBuilder setShowHour(Boolean isShowHour) {
      this.showHour = isShowHour;
      return this;
    }

    public CountdownConfigBuilder setShowMillisecond(Boolean isShowMillisecond) {
      this.showMillisecond = isShowMillisecond;
      return this;
    }

    public CountdownConfigBuilder setShowMinute(Boolean isShowMinute) {
      this.showMinute = isShowMinute;
      return this;
    }

    public CountdownConfigBuilder setShowSecond(Boolean isShowSecond) {
      this.showSecond = isShowSecond;
      return this;
    }

    public CountdownConfigBuilder setDayUnit(String suffix) {
      this.dayUnit = suffix;
      return this;
    }

    public CountdownConfigBuilder setHourUnit(String suffix) {
      this.hourUnit = suffix;
      return this;
    }

    /**
     * The margin setters take a primitive float. Once set, a margin cannot be reset to null
     * through this builder.
     */
    public CountdownConfigBuilder setDayMarginStart(float margin) {
      this.dayMarginStart = margin;
      return this;
    }

    public CountdownConfigBuilder setDayMarginEnd(float margin) {
      this.dayMarginEnd = margin;
      return this;
    }

    /**
     * Any int is accepted here. Values outside the SuffixGravity range are dropped at build().
     */
    public CountdownConfigBuilder setSuffixGravity(int suffixGravity) {
      this.suffixGravity = suffixGravity;
      return this;
    }

    public CountdownConfigBuilder setMinuteUnit(String suffix) {
      this.minuteUnit = suffix;
      return this;
    }

    public CountdownConfigBuilder setHourMarginStart(float margin) {
      this.hourMarginStart = margin;
      return this;
    }

    public CountdownConfigBuilder setHourMarginEnd(float margin) {
      this.hourMarginEnd = margin;
      return this;
    }

    public CountdownConfigBuilder setMinuteMarginStart(float margin) {
      this.minuteMarginStart = margin;
      return this;
    }

    public CountdownConfigBuilder setSeparator(String suffix) {
      this.separator = suffix;
      return this;
    }

    public CountdownConfigBuilder setMinuteMarginEnd(float margin) {
      this.minuteMarginEnd = margin;
      return this;
    }

    public CountdownConfigBuilder setSecondUnit(String suffix) {
      this.secondUnit = suffix;
      return this;
    }

    public CountdownConfigBuilder setSecondMarginStart(float margin) {
      this.secondMarginStart = margin;
      return this;
    }

    public CountdownConfigBuilder setSecondMarginEnd(float margin) {
      this.secondMarginEnd = margin;
      return this;
    }

    public CountdownConfigBuilder setMillisecondUnit(String suffix) {
      this.millisecondUnit = suffix;
      return this;
    }

    public CountdownConfigBuilder setMillisecondMarginStart(float margin) {
      this.millisecondMarginStart = margin;
      return this;
    }

    public CountdownConfigBuilder setMillisecondMarginEnd(float margin) {
      this.millisecondMarginEnd = margin;
      return this;
    }

    public CountdownConfigBuilder setTimeBold(boolean isBold) {
      this.timeBold = isBold;
      return this;
    }

    public CountdownConfigBuilder setTextColor(int color) {
      this.textColor = color;
      return this;
    }

    /**
     * A size of zero or less is accepted here and turned into null by build().
     */
    public CountdownConfigBuilder setTextSize(float size) {
      this.textSize = size;
      return this;
    }

    public CountdownConfigBuilder setSuffixBold(boolean isBold) {
      this.suffixBold = isBold;
      return this;
    }

    public CountdownConfigBuilder setSuffixColor(int color) {
      this.suffixColor = color;
      return this;
    }

    public CountdownConfigBuilder setSuffixTextSize(float size) {
      this.suffixTextSize = size;
      return this;
    }
  }
}
