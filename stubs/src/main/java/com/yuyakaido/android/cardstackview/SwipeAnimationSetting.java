// Stand-in for com.yuyakaido.android.cardstackview.SwipeAnimationSetting (CardStackView 2.x), written from
// its callers: the direction (and duration) of a swipe made by code.
package com.yuyakaido.android.cardstackview;

public class SwipeAnimationSetting {
    private static final int DEFAULT_DURATION = 200;

    private final Direction direction;

    private SwipeAnimationSetting(Direction direction) {
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getDuration() {
        return DEFAULT_DURATION;
    }

    public static class Builder {
        private Direction direction = Direction.Right;

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(direction);
        }
    }
}
