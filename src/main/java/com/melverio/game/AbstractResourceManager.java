/*
 * Loads Android drawable resources into Frame objects and keeps them in two indexed tables: single
 * images in imageArr and frame sequences in framesArr. init sizes both tables and must run before
 * any load or registFrames. Subclasses fill the tables in loadResources, and callers read them
 * back by index through findFrame and findFrames. release frees every frame and drops both tables,
 * so init is needed again before reuse.
 */
package com.melverio.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.melverio.game.utils.ResourceUtils;
import com.melverio.game.view.Frame;
import com.melverio.game.view.Frames;
import com.melverio.game.view.MappingFrames;

public abstract class AbstractResourceManager {

    protected Frame[] imageArr = null;

    protected Frames[] framesArr = null;

    protected Resources res = null;

    public AbstractResourceManager(Resources res) {
        this.res = res;
    }

    /**
     * Overwrites any Frames already at this index. An index outside the size given to init throws.
     */
    protected void registFrames(int index, Frames f) {
        framesArr[index] = f;
    }

    public void init(int imageLen, int framesLen) {

        imageArr = new Frame[imageLen];
        framesArr = new Frames[framesLen];
    }

    /**
     * Null slots are skipped. imageArr slots are cleared one by one, while framesArr is dropped as
     * a whole after its frames are released.
     */
    public void release() {

        Frame f = null;
        Frames fs = null;
        int len = imageArr.length;
        for (int i = 0; i < len; i++) {
            f = imageArr[i];
            if (f != null) {
                f.release();
            }
            imageArr[i] = null;

        }
        imageArr = null;

        len = framesArr.length;
        for (int i = 0; i < len; i++) {
            fs = framesArr[i];
            if (fs != null) {
                fs.release();
            }
        }

        framesArr = null;
    }


    /**
     * Slot i of imageArr receives drawable idarr[i]. A slot marked Integer.MIN_VALUE, or one whose
     * load throws, stays null; the error is printed and loading continues with the next id.
     */
    protected void loadImages(int[] idarr) {

        int len = idarr.length;
        BitmapDrawable bd = null;
        Bitmap bt = null;
        for (int i = 0; i < len; i++) {
            // Integer.MIN_VALUE marks a slot without an image.
            if (idarr[i] != Integer.MIN_VALUE) {
                try {
                    bd = (BitmapDrawable) res.getDrawable(idarr[i]);
                    bt = bd.getBitmap();

                    imageArr[i] = new Frame(bt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Each drawable becomes one Frame in the listed order. A non-null order wraps the frames in
     * MappingFrames; otherwise they go into a plain Frames. Unlike loadImages, a failing id throws
     * to the caller.
     */
    protected Frames loadFrames(int[] indexs, int[] order) {
        Frame[] frames = new Frame[indexs.length];
        BitmapDrawable bd = null;
        Bitmap bt = null;
        for (int i = 0; i < frames.length; i++) {
            bd = (BitmapDrawable) res.getDrawable(indexs[i]);
            bt = bd.getBitmap();
            frames[i] = new Frame(bt);
        }
        if (order != null) {
            return new MappingFrames(frames, order);
        }

        return new Frames(frames);
    }

    /**
     * Same as the two-argument form, except that when m is non-null each bitmap first goes through
     * ResourceUtils.transfer with that matrix.
     */
    protected Frames loadFrames(int[] indexs, int[] order, Matrix m) {
        Frame[] frames = new Frame[indexs.length];
        Bitmap bt = null;
        for (int i = 0; i < frames.length; i++) {
            BitmapDrawable bd = (BitmapDrawable) res
                    .getDrawable(indexs[i]);
            bt = bd.getBitmap();
            if (m != null) {
                bt = ResourceUtils.transfer(bt, m);
                frames[i] = new Frame(bt);
            } else {
                frames[i] = new Frame(bt);
            }
        }

        if (order != null) {
            return new MappingFrames(frames, order);
        }

        return new Frames(frames);
    }


    protected Frame loadFrame(int resid, Matrix matrix) {
        BitmapDrawable bd;
        Bitmap bt;
        bd = (BitmapDrawable) res.getDrawable(resid);
        bt = bd.getBitmap();
        bt = ResourceUtils.transfer(bt, matrix);
        return new Frame(bt);
    }


    protected Frame loadFrame(int resid) {
        return loadFrame(resid, null);
    }


    protected Frames loadFrames(int[] indexs) {
        return loadFrames(indexs, null);

    }


    /**
     * Returns null for a slot that was never loaded, and throws for an index outside the table.
     */
    public Frame findFrame(int index) {
        return imageArr[index];
    }


    public Frames findFrames(int index) {
        return framesArr[index];
    }

    /**
     * Draws the old bitmap through a scale matrix into a new ARGB_8888 bitmap of the rounded
     * scaled size, so 100x50 at scale 1.5 gives 150x75. The same Frame object is then
     * re-initialised with it, so no new Frame is created.
     */
    public void scaleFrame(Frame frame, float scalex, float scaley) {
        Matrix m = new Matrix();
        m.setScale(scalex, scaley);
        Bitmap bitmap = Bitmap.createBitmap(
                Math.round(frame.getWidth() * scalex), Math.round(frame
                        .getHeight()
                        * scaley), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        c.drawBitmap(frame.getBitmap(), m, null);

        frame.init(bitmap);
    }

    /**
     * Applies the same scaling to each frame of the set, using one shared matrix.
     */
    public void scaleFrames(Frames frames, float scalex, float scaley) {
        Matrix m = new Matrix();
        m.setScale(scalex, scaley);

        for (Frame frame : frames.getAll()) {
            Bitmap bitmap = Bitmap.createBitmap(Math.round(frame.getWidth()
                    * scalex), Math.round(frame.getHeight() * scaley),
                    Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            c.drawBitmap(frame.getBitmap(), m, null);
            frame.init(bitmap);
        }
    }

    public abstract void loadResources();
}
