package unnamed;

import android.opengl.GLES20;

/**
 * A filter group that manages texel offsets for its two passes.
 */
public class TexelOffsetFilter extends FilterGroup {
    /**
     * Gets the height ratio for texel offset calculation.
     *
     * @return The height ratio
     */
    public float getHeightRatio() {
        // Subclasses override this and getWidthRatio to widen or narrow the sampling step. At 1.0
        // the step is exactly one texel.
        return 1.0f;
    }

    /**
     * Gets the width ratio for texel offset calculation.
     *
     * @return The width ratio
     */
    public float getWidthRatio() {
        return 1.0f;
    }

    /**
     * Updates the texel offsets for both passes.
     */
    public void updateTexelOffsets() {
        // The first pass steps only horizontally and the second only vertically. The group must
        // hold at least two filters at indexes 0 and 1, both ShaderFilter.
        float widthRatio = getWidthRatio();

        ShaderFilter firstFilter = (ShaderFilter) getFilters().get(0);
        // Locations are looked up on every call, which needs a current GL context. A uniform
        // absent from the shader yields -1.
        int texelWidthOffsetLocation = GLES20.glGetUniformLocation(firstFilter.getProgram(), "texelWidthOffset");
        int texelHeightOffsetLocation = GLES20.glGetUniformLocation(firstFilter.getProgram(), "texelHeightOffset");
        // Example: ratio 1.0 and output width 720 give 1/720, about 0.00139. A width of 0 gives a
        // float Infinity, not an exception.
        firstFilter.setFloat(texelWidthOffsetLocation, widthRatio / getOutputWidth());
        firstFilter.setFloat(texelHeightOffsetLocation, 0.0f);

        float heightRatio = getHeightRatio();

        ShaderFilter secondFilter = (ShaderFilter) getFilters().get(1);
        texelWidthOffsetLocation = GLES20.glGetUniformLocation(secondFilter.getProgram(), "texelWidthOffset");
        texelHeightOffsetLocation = GLES20.glGetUniformLocation(secondFilter.getProgram(), "texelHeightOffset");
        secondFilter.setFloat(texelWidthOffsetLocation, 0.0f);
        secondFilter.setFloat(texelHeightOffsetLocation, heightRatio / getOutputHeight());
    }

    /**
     * Called when the output size of the filter changes.
     *
     * @param width  The new width of the filter
     * @param height The new height of the filter
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Runs after super so the output width and height already reflect the new size.
        updateTexelOffsets();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Runs after super.onInitialized so the programs exist when their uniforms are looked up.
        updateTexelOffsets();
    }

    /**
     * Constructs a new TexelOffsetFilter with the given shader sources.
     *
     * @param vertexShader   The vertex shader program
     * @param fragmentShader The fragment shader program
     * @param vertexAttribute The vertex attribute
     * @param fragmentAttribute The fragment attribute
     */
    public TexelOffsetFilter(String vertexShader, String fragmentShader, String vertexAttribute, String fragmentAttribute) {
        super(vertexShader, fragmentShader, vertexAttribute, fragmentAttribute);
    }
}
