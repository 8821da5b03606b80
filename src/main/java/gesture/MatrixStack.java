/*
 * Holds the model, view and projection matrices for OpenGL drawing and combines them on request.
 * Callers set the camera with setLookAt and a projection with setFrustum or setOrtho, apply rotate
 * and scale to the model, then read getMvpMatrix.
 */
package gesture;

import android.opengl.Matrix;

/**
 * 功 能：(管理MVP矩阵)
 **/
public class MatrixStack {

    private float[] modelMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] projectionMatrix = new float[16];

    public MatrixStack() {
        // Starts all three as identity, so getMvpMatrix is defined before any setter runs.
        reset();
    }
    //使用相机视图
    public void setLookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
                          float upX, float upY, float upZ) {
        Matrix.setLookAtM(viewMatrix, 0,
                eyeX, eyeY, eyeZ,
                centerX, centerY, centerZ,
                upX, upY, upZ);
    }

    public void reset() {
        Matrix.setIdentityM(modelMatrix, 0);      // 重置模型矩阵
        Matrix.setIdentityM(viewMatrix, 0);      // 重置相机矩阵
        Matrix.setIdentityM(projectionMatrix, 0); // 重置投影矩阵
    }
    /**
     * Clears only the model, keeping the camera and projection for the next object.
     */
    public void resetModel() {
        Matrix.setIdentityM(modelMatrix, 0);
    }

    //透视投影
    public void setFrustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }
    //旋转模型
    public void rotate(float angle, float x, float y, float z) {
        // rotateM and scaleM multiply on the right, so the last call made acts first on the
        // vertices.
        Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
    }
    //缩放模型
    public void scale(float scaleX, float scaleY, float scaleZ) {
        Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, scaleZ);
    }
    //正交投影
    public void setOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * Returns a new array on each call, holding projection × view × model.
     */
    public float[] getMvpMatrix() {
        float[] mvpMatrix = new float[16];
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvpMatrix, 0);
        return mvpMatrix;
    }

}
