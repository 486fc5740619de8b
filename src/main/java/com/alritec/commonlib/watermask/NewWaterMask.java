/*
 * Holds watermark settings parsed from JSON: an app flag, a list of route paths the watermark
 * applies to, and nested settings for video, documents and exam papers. Each bean is a plain
 * getter/setter holder. The only logic is in some opacity getters, which substitute a default
 * string when the stored value is null or empty. Document and video image opacities default to "0"
 * and exam paper opacities to "100". VersionNewWMB parses these strings as floats and
 * subtracts them from 100, so the default decides whether an unset value yields 100 or 0.
 */
package com.alritec.commonlib.watermask;

import android.text.TextUtils;

import java.util.List;

/**
 * 记录了所有关于水印开关的和属性（如文本，透明度，文件url）
 */
public class NewWaterMask {

    /**
     * app端水印开关
     */
    private boolean appscreen;

    public boolean isAppscreen() {
        return appscreen;
    }

    public void setAppscreen(boolean appscreen) {
        this.appscreen = appscreen;
    }

    /**
     * Read by the video display paths, which dereference it and its nested beans without null
     * checks and rely on their catch blocks when anything is missing.
     */
    private VideoBean video;

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    private FileBookImagBean fileBookImag;

    public FileBookImagBean getFileBookImag() {
        return fileBookImag;
    }

    public void setFileBookImag(FileBookImagBean fileBookImag) {
        this.fileBookImag = fileBookImag;
    }

    private ExamPaperBean examPaper;

    public ExamPaperBean getExamPaper() {
        return examPaper;
    }

    public void setExamPaper(ExamPaperBean examPaper) {
        this.examPaper = examPaper;
    }

    /**
     * Route paths on which watermarks are shown. The consumer matches with List.contains, so a
     * route must equal an entry exactly. If this list is absent, the check throws into the
     * consumer's catch block and nothing is shown.
     */
    private List<String> influence;

    public List<String> getInfluence() {
        return influence;
    }

    public void setInfluence(List<String> influence) {
        this.influence = influence;
    }

    /**
     * Video watermark settings: a master open flag plus barrage, horse race lamp and image
     * entries, each with its own select flag.
     */
    public static class VideoBean {
        /**
         * 视屏开关
         */
        private boolean open;
        private BarrageBean barrage;
        private HorseRaceLampBean horseRaceLamp;
        private ImageWatermarkBean imageWatermark;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public BarrageBean getBarrage() {
            return barrage;
        }

        public void setBarrage(BarrageBean barrage) {
            this.barrage = barrage;
        }

        public HorseRaceLampBean getHorseRaceLamp() {
            return horseRaceLamp;
        }

        public void setHorseRaceLamp(HorseRaceLampBean horseRaceLamp) {
            this.horseRaceLamp = horseRaceLamp;
        }

        public ImageWatermarkBean getImageWatermark() {
            return imageWatermark;
        }

        public void setImageWatermark(ImageWatermarkBean imageWatermark) {
            this.imageWatermark = imageWatermark;
        }

        /**
         * Barrage text settings. The opacity is kept as a string of 0 to 100, and select says
         * whether the renderer should show this layer.
         */
        public static class BarrageBean {
            private String preType;
            private String text;
            private String opacity;
            private boolean select;

            public String getPreType() {
                return preType;
            }

            public void setPreType(String preType) {
                this.preType = preType;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * Returns the raw value with no default, unlike ImageWatermarkBean. A null or empty
             * opacity reaching Float.parseFloat therefore throws rather than becoming "0".
             */
            public String getOpacity() {
                return opacity;
            }

            public void setOpacity(String opacity) {
                this.opacity = opacity;
            }
        }

        /**
         * Same shape as BarrageBean. The video path reads its text, select flag and opacity for
         * the marquee layer.
         */
        public static class HorseRaceLampBean {
            private String preType;
            private String text;
            private String opacity;
            private boolean select;

            public String getPreType() {
                return preType;
            }

            public void setPreType(String preType) {
                this.preType = preType;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * Returns the raw value with no default. The video path subtracts the parsed value
             * from 100, so "20" becomes 80.0, while null or empty throws.
             */
            public String getOpacity() {
                return opacity;
            }

            public void setOpacity(String opacity) {
                this.opacity = opacity;
            }
        }

        /**
         * Image layer of the video watermark. The file path is loaded into a bitmap by the
         * consumer, and select decides whether imgCallBack fires.
         */
        public static class ImageWatermarkBean {
            private String file;
            /**
             * 0 - 100
             */
            private String opacity;

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public String getOpacity() {
                // Null or empty becomes "0", which the consumer turns into 100 - 0 = 100, the full
                // value.
                return TextUtils.isEmpty(opacity) ? "0" : opacity;
            }

            public void setOpacity(String opacity) {
                this.opacity = opacity;
            }

            private boolean select;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * Document watermark settings. The type chooses between the image file and the text, and
     * separate opacities are kept for text mode and image mode.
     */
    public static class FileBookImagBean {

        /**
         * 文档开关
          */
        private boolean open;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        /**
         * 2:文字； 1：图片；
         */
        private String type;
        /**
         * type为1时有效
         */
        private String file;

        /**
         * 前端无效字段
         */
        private String preType;
        /**
         * type为2时有效
         */
        private String text;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getPreType() {
            return preType;
        }

        public void setPreType(String preType) {
            this.preType = preType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * 文字水印透明度
         */
        private String opacityText;
        /**
         * 图片水印透明度
         */
        private String opacityImg;

        public String getOpacityText() {
            // Both document opacity getters fall back to "0" when empty. For example, an unset
            // opacityText yields 100 - 0 = 100 in the consumer's text callback and 1.0 from its
            // provideOpacity.
            return TextUtils.isEmpty(opacityText) ? "0" : opacityText;
        }

        public void setOpacityText(String opacityText) {
            this.opacityText = opacityText;
        }

        public String getOpacityImg() {
            // Used when type is "1". A stored "40" becomes 100 - 40 = 60 in the consumer's image
            // callback and (100 - 40) / 100 = 0.6 from provideOpacity.
            return TextUtils.isEmpty(opacityImg) ? "0" : opacityImg;
        }

        public void setOpacityImg(String opacityImg) {
            this.opacityImg = opacityImg;
        }
    }

    /**
     * Same layout as FileBookImagBean, but its opacity getters fall back to "100" instead of "0".
     * VersionNewWMB never reads this bean.
     */
    public static class ExamPaperBean {
        private boolean open;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        /**
         * 2:文字； 1：图片；
         */
        private String type;
        /**
         * type为1时有效
         */
        private String file;

        /**
         * 前端无效字段
         */
        private String preType;
        /**
         * type为2时有效
         */
        private String text;

        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }

        public String getFile() {
            return file;
        }
        public void setFile(String file) {
            this.file = file;
        }

        public String getPreType() {
            return preType;
        }
        public void setPreType(String preType) {
            this.preType = preType;
        }

        public String getText() {
            return text;
        }
        public void setText(String text) {
            this.text = text;
        }

        /**
         * 文字水印透明度
         */
        private String opacityText;
        /**
         * 图片水印透明度
         */
        private String opacityImg;

        public String getOpacityText() {
            // Null or empty gives "100", the opposite extreme from the document bean's "0". A
            // caller computing 100 minus this value would get 0.
            return TextUtils.isEmpty(opacityText) ? "100" : opacityText;
        }
        public void setOpacityText(String opacityText) {
            this.opacityText = opacityText;
        }

        public String getOpacityImg() {
            return TextUtils.isEmpty(opacityImg) ? "100":opacityImg;
        }
        public void setOpacityImg(String opacityImg) {
            this.opacityImg = opacityImg;
        }
    }
}
