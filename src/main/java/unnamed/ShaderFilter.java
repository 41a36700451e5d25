package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One GPUImage shader pass whose uniforms can be set from outside the filter.
 */
public class ShaderFilter extends GPUImageFilter {
    public ShaderFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void setFloat(int location, float value) {
        super.setFloat(location, value);
    }
}
