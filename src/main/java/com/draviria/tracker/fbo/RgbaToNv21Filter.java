/*
 * Converts an RGBA texture to NV21 on the GPU: one draw into a packedWidth by totalHeight viewport
 * packs four output bytes into each RGBA fragment, and Nv21Converter reads the result back. The
 * lower height/totalHeight of the target holds luma rows with four source pixels per fragment, and
 * the rows above hold interleaved V/U pairs at half vertical resolution. The program, handles,
 * sizes and buffers are all static, so each construction recompiles the program and overwrites the
 * sizes for every instance. A GL context must be current when the constructor runs, since setup
 * compiles the program and queries locations.
 */
package com.draviria.tracker.fbo;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.draviria.tracker.common.Config;
import com.draviria.tracker.gles.filter.IFilter;
import com.draviria.tracker.utils.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * 图像数据转换器
 * shader中弄了个排列技巧，利用原始rgba像素生成单字节nv21值，然后读取
 */
public class RgbaToNv21Filter implements IFilter{

    private final static String TAG = "RgbaToNv21Filter";

    /**
     * Filled from viewportBuffer in onDraw so the caller's viewport can be restored after the
     * conversion pass.
     */
    private static int viewport[];
    private static IntBuffer viewportBuffer;

    /**
     * Does the readback of each converted frame; getNv21Bytes returns its bytes.
     */
    Nv21Converter nv21Converter = new Nv21Converter();
    private static int mProgram;
    private static int mPositionHandle;
    private static int mTextureCoordHandle;

    private static int width;  //source width
    private static int height; //source height
    private static int chromaHeight; //height of chroma planes
    private static int totalHeight; //height of the entire NV21 image
    /**
     * For example, width 640 gives 160, and width 642 gives 161, so the last fragment is only
     * partly used.
     */
    private static int packedWidth; //packedWidth(x4) >= width
    /**
     * Fraction of the target's height given to luma; the fragment shader uses it as h_threshold.
     */
    private static float heightRatio;
    private static float heightStep;
    private static float widthStep;
    private static float chromaHeightStep;
    private static int thresholdHandle;
    private static int scale0Handle;
    private static int delta0Handle;
    private static int scale1Handle; 
    private static int type420Handle;//0: V/U order, otherwise U/V order

    /**
     * Full-screen quad in triangle-strip order; S_TEXTURE_COORD uses the same corner order, so the
     * whole source covers the viewport without flipping.
     */
    private final static float[] S_VERTEX_COORD = {
            -1.0f, -1.0f,   // 0 bottom left
            1.0f, -1.0f,   // 1 bottom right
            -1.0f, 1.0f,   // 2 top left
            1.0f, 1.0f,    // 3 top right
    };

    private final static float[] S_TEXTURE_COORD = {
            0.0f, 0.0f,     // 0 bottom left
            1.0f, 0.0f,     // 1 bottom right
            0.0f, 1.0f,     // 2 top left
            1.0f, 1.0f      // 3 top right
    };

    private final static FloatBuffer vertexBuffer;

    private final static FloatBuffer textureBuffer;
    static {

        vertexBuffer = createFloatBuffer(S_VERTEX_COORD);
        textureBuffer = createFloatBuffer(S_TEXTURE_COORD);

    }


    /**
     * context is not used; width and height are the source size in pixels.
     */
    public RgbaToNv21Filter(Context context, int width, int height){
        setup(width,height);
    }

    private static void setup(int width, int height) {

        checkGlError("start egl-error");
        logMessage( "rgbaToNV21 init", false );

        //prepare sizes
        RgbaToNv21Filter.width = width;
        RgbaToNv21Filter.height = height;
        // Rounds up to whole groups of four bytes per RGBA fragment: (640 + 3) >> 2 = 160.
        packedWidth = (width + 3) >> 2;
        // Chroma planes have half the rows, rounded up: 480 gives 240, 481 gives 241.
        chromaHeight = (height+1) >> 1;
        // For a 640x480 source the target is 160x720, which is 460800 bytes when read as RGBA,
        // exactly 640*480*1.5.
        totalHeight = height + chromaHeight;

        checkGlError("rgbaToNV21Init");
        // In the luma branch, st0 starts 1.5 source texels left of the fragment center and st1 to
        // st3 step one texel right: fragment i centered at (4i+2)/width samples texels 4i to 4i+3
        // at their centers. The chroma branch starts one texel left, at the edge between texels 4i
        // and 4i+1, and its second sample is two texels further. Each channel is a dot product
        // with RGB weights, and chroma gets 0.5 added so negative values fit an unsigned byte.
        mProgram = GlUtil.createProgram(
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 st;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    st = aTextureCoord.xy;\n" +
                        "}\n",

                "precision mediump float;\n" +
                        "uniform float h_threshold;\n" +
                        "uniform float h_scale0;\n" +
                        "uniform float x_delta0;\n" +
                        "uniform float h_scale1;\n" +
                        "uniform float type420;\n" +
                        "uniform sampler2D tex;\n" +
                        "varying vec2 st;\n" +
                        "void main(){\n" +
                            "vec2 st0,st1,st2,st3;\n"+
                            "vec4 m0,m1;\n" +
                            "float base;\n" +
                            "if(st.y<h_threshold){\n"+
                                    "st0=st*vec2(1.0,h_scale0)+vec2((-1.5)*x_delta0,0.0);\n"+
                                    "st1=st0+vec2(x_delta0,0.0);\n"+
                                    "st2=st0+vec2(x_delta0*2.0,0.0);\n"+
                                    "st3=st0+vec2(x_delta0*3.0,0.0);\n"+
                                    "m0=vec4(0.299,0.587,0.114,0.0);\n"+
                                    "m1=vec4(0.299,0.587,0.114,0.0);\n"+
                                    "base=0.0;\n"+
                            "}else{\n"+
                                    "st0=vec2(st.x,st.y-h_threshold)*vec2(1.0,h_scale1)+vec2((-1.0)*x_delta0,0.0);\n"+
                                    "st1=st0;\n"+
                                    "st2=st0+vec2(x_delta0*2.0,0.0);\n"+
                                    "st3=st2;\n"+
                                        "if(type420==0.0){\n" +
                                            "m0=vec4(0.499,-0.418,-0.0813,0.0);\n" +
                                            "m1=vec4(-0.169,-0.331,0.499,0.0);\n" +
                                        "}else{\n" +
                                            "m0=vec4(-0.169,-0.331,0.499,0.0);\n" +
                                            "m1=vec4(0.499,-0.418,-0.0813,0.0);\n" +
                                        "}\n" +
                                    "base=0.5;\n" +
                            "}\n" +
                            "gl_FragColor=vec4(\n"+
                                    "dot(texture2D(tex,st0),m0)+base,\n"+
                                    "dot(texture2D(tex,st1),m1)+base,\n"+
                                    "dot(texture2D(tex,st2),m0)+base,\n"+
                                    "dot(texture2D(tex,st3),m1)+base);\n"+
                        "}\n");

        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        checkLocation(mPositionHandle, "aPosition");
        mTextureCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        checkLocation(mTextureCoordHandle, "aTextureCoord");

        // With height 480 and totalHeight 720 this is 0.667, so fragments with st.y below it
        // produce luma.
        heightRatio = height *1.0f/ totalHeight;
        // 1.5 in that example, which stretches st.y in [0, 0.667) to the full source height [0,
        // 1).
        heightStep = 1.0f/heightRatio;
        // One source texel in texture coordinates, the x_delta0 step between samples.
        widthStep = 1.0f / width;// real width
        // totalHeight/chromaHeight, 3 in that example, which maps the upper third of the target
        // back onto [0, 1) of the source.
        chromaHeightStep = 1.0f/((float)chromaHeight/totalHeight);

        thresholdHandle = GLES20.glGetUniformLocation(mProgram, "h_threshold");
        // checkLocation throws if the compiler dropped a uniform, so construction fails instead of
        // drawing with a missing handle.
        checkLocation(thresholdHandle, "h_threadholdHandle");

        scale0Handle = GLES20.glGetUniformLocation(mProgram, "h_scale0");
        checkLocation(scale0Handle, "h_scale0");

        delta0Handle = GLES20.glGetUniformLocation(mProgram, "x_delta0");
        checkLocation(delta0Handle, "x_delta0");

        scale1Handle = GLES20.glGetUniformLocation(mProgram, "h_scale1");
        checkLocation(scale1Handle, "h_scale1");

        type420Handle = GLES20.glGetUniformLocation(mProgram, "type420");
        checkLocation(type420Handle, "type420");

        // A heap buffer is used so that onDraw can take its backing array.
        viewportBuffer = IntBuffer.allocate(4); //x, y, width, height
    }


    @Override
    public void onDraw(float[] matrix, FloatBuffer vertexBuffer, int coordsPerVertex, int vertexStride, int vertexCount, int firstVertex, FloatBuffer texBuffer, int textureId, int texStride) {

        // The current viewport is saved first because the pass needs a viewport of the packed size
        // and the caller's must be restored afterwards.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT,viewportBuffer);
        GLES20.glViewport(0, 0, packedWidth, totalHeight);

        drawFrame(textureId);
        viewport = viewportBuffer.array();
        // Reads while the converted image is still in the bound framebuffer; the arguments give a
        // readback of the packed size.
        nv21Converter.readPixels(packedWidth, totalHeight);

        GLES20.glViewport(viewport[0],viewport[1],viewport[2],viewport[3]);

    }

    @Override
    public void setTextureSize(int mSurfaceWidth, int mSurfaceHeight) {

    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    public void releaseProgram() {
        GLES20.glDeleteProgram(mProgram);
        // mProgram is set only in setup, so a new instance must be constructed before drawing
        // again.
        mProgram = -1;
    }


    private static void drawFrame(int textureId) {
        // Four vertices, two floats each.
        int vertexCount=S_VERTEX_COORD.length/2;
        checkGlError("draw start");
        // Select the program.
        GLES20.glUseProgram(mProgram);
        checkGlError("glUseProgram");

        // Bind textures
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glUniform1f( thresholdHandle, heightRatio);
        GLES20.glUniform1f( scale0Handle, heightStep);
        GLES20.glUniform1f( scale1Handle, chromaHeightStep);
        GLES20.glUniform1f( delta0Handle, widthStep);
        // 0.0 selects V before U in each chroma pair, the order NV21 uses.
        GLES20.glUniform1f( type420Handle, 0.0f);
        checkGlError("yuv params");

        // Connect vertexBuffer to "aPosition".
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 2*4, vertexBuffer);
        checkGlError("glVertexAttribPointer");

        // Connect texBuffer to "aTextureCoord".
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 2*4, textureBuffer);
        checkGlError("glVertexAttribPointer");

        // Draw the rect.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        checkGlError("glDrawArrays drawRgbaToNV21");

        // Done -- disable vertex array, texture, and program.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * glGetError returns one pending error flag; a failure is logged, never thrown, so drawing
     * continues.
     */
    private static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            logMessage( msg, true);
        }
    }

    private static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }
    /**
     * Errors are always logged; other messages only when Config.isDebug is set.
     */
    private static void logMessage(String msg, boolean error){
        if (Config.isDebug || error) {
            Log.e(TAG, msg);
        }
    }

    /**
     * A direct buffer in native order is used because glVertexAttribPointer reads client memory
     * from it; rewinding to position 0 makes GL start at the first coordinate.
     */
    private static FloatBuffer createFloatBuffer(float[] coords) {
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }

    /**
     * Holds the data of the last onDraw call; before any draw, the result depends on
     * Nv21Converter.
     */
    public byte[] getNv21Bytes() {
        return nv21Converter.getBytes();
    }

}
