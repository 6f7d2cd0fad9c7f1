package br.com.obnelia.tools.communication;

public final class R {
    public static final class attr {
        public static final int circleBorder=0x7f0100d7;
        public static final int circleFillColor=0x7f0100d8;
        public static final int parallelogram_inclinationOffset=0x7f0100da;
        public static final int parallelogram_inclinationSide=0x7f0100db;
        public static final int scaleImage=0x7f0100d9;
    }
    public static final class styleable {
        public static final int[] NetworkCircleImageView = {
                0x7f0100d7, 0x7f0100d8, 0x7f0100d9
        };
        public static final int NetworkCircleImageView_circleBorder = 0;
        public static final int NetworkCircleImageView_circleFillColor = 1;
        public static final int NetworkCircleImageView_scaleImage = 2;
        public static final int[] ParallelogramImageView = {
                0x7f0100da, 0x7f0100db
        };
        public static final int ParallelogramImageView_parallelogram_inclinationOffset = 0;
        public static final int ParallelogramImageView_parallelogram_inclinationSide = 1;
    }
    public static final class id {
        public static final int left=0x7f0d0029;
        public static final int right=0x7f0d002a;
    }
    public static final class color {
        public static final int circle_image_background=0x7f0b0021;
    }
}
