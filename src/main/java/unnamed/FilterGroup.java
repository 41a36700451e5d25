package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * A GPUImage filter group of two ShaderFilter passes.
 */
public class FilterGroup extends GPUImageFilterGroup {
    public FilterGroup(String firstVertexShader, String firstFragmentShader,
                       String secondVertexShader, String secondFragmentShader) {
        addFilter(new ShaderFilter(firstVertexShader, firstFragmentShader));
        addFilter(new ShaderFilter(secondVertexShader, secondFragmentShader));
    }
}
