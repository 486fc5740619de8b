/*
 * Holds one page script that draws a watermark over the whole document, either tiled from an image
 * URL or from text drawn onto a canvas.
 */
package com.zxy.studentapp.business.epub.util;

/**
 * Page script that tiles a watermark over the document. Placeholders filled by the caller:
 * EXECUEL_WATER_MASK_TYPE ("1" image URL, "2" text), WATER_MASK_TEXT, WATER_MASK_OPACITY (0..1).
 */
public class JsText {
    /**
     * The script first removes any element with id zxy_water_mask, so running it again replaces
     * the watermark. The overlay is fixed and full screen with pointer-events none, so taps reach
     * the page, and the opacity falls back to 1 when the value does not parse as a number. Any
     * type other than '1' draws the text centred on a 240 by 160 canvas turned by -PI/8, and that
     * canvas becomes the repeating background.
     */
    public static final String jsExecel = "javascript:(function(){var t='EXECUEL_WATER_MASK_TYPE',v='WATER_MASK_TEXT',o=parseFloat('WATER_MASK_OPACITY');"
            + "var old=document.getElementById('zxy_water_mask');if(old)old.parentNode.removeChild(old);"
            + "var d=document.createElement('div');d.id='zxy_water_mask';"
            + "d.style.cssText='position:fixed;left:0;top:0;width:100%;height:100%;pointer-events:none;z-index:99999;opacity:'+(isNaN(o)?1:o);"
            + "if(t=='1'){d.style.backgroundImage='url('+v+')';d.style.backgroundRepeat='repeat';}"
            + "else{var c=document.createElement('canvas');c.width=240;c.height=160;var x=c.getContext('2d');"
            + "x.translate(120,80);x.rotate(-Math.PI/8);x.font='16px sans-serif';x.fillStyle='rgba(128,128,128,0.5)';x.textAlign='center';x.fillText(v,0,0);"
            + "d.style.backgroundImage='url('+c.toDataURL()+')';}"
            + "document.body.appendChild(d);})()";
}
