package cn.pelveno.host.tflite;

import java.nio.FloatBuffer;

import cn.pelveno.host.engine.EngineSignatures;

/**
 * Stands in for TensorFlow Lite's op kernels (see ShadowNativeInterpreterWrapper): this host has
 * only the kernel of the page detection model's custom operator, PageCorners. It finds the page in
 * a picture (a light quadrilateral on a darker ground) as the largest light region, light being
 * brighter than the picture's Otsu threshold, and answers the region's four outermost corners.
 */
final class Kernels {

    private Kernels() {
    }

    static boolean has(String operator) {
        return "PageCorners".equals(operator);
    }

    static void run(String operator, LiteGraph graph, int[] inputs, int[] outputs) {
        if (!has(operator)) {
            throw new IllegalArgumentException("Didn't find op for " + operator);
        }
        pageCorners(graph, inputs[0], outputs[0]);
    }

    /**
     * Input: float RGB pixels in 0..1, shaped [1, height, width, 3]. Output: eight floats, x and y
     * of the top-left, top-right, bottom-left and bottom-right corner in parts of the width and
     * height; the whole picture where it has no light region.
     */
    private static void pageCorners(LiteGraph graph, int input, int output) {
        int height = graph.shapes[input][1];
        int width = graph.shapes[input][2];
        int channels = graph.shapes[input][3];
        FloatBuffer pixels = graph.data[input].duplicate().order(graph.data[input].order()).asFloatBuffer();
        int[] level = new int[width * height];
        int[] histogram = new int[256];
        for (int i = 0; i < level.length; i++) {
            float luminance = 0.299f * pixels.get(i * channels) + 0.587f * pixels.get(i * channels + 1)
                    + 0.114f * pixels.get(i * channels + 2);
            level[i] = Math.max(0, Math.min(255, Math.round(luminance * 255)));
            histogram[level[i]]++;
        }
        // light is above the level at which Otsu's threshold starts
        int threshold = EngineSignatures.otsu(histogram, level.length) - 1;

        // the largest 4-connected light region
        int[] region = new int[level.length];
        int[] stack = new int[level.length];
        int largest = 0;
        int largestSize = 0;
        int regions = 0;
        for (int start = 0; start < level.length; start++) {
            if (region[start] != 0 || level[start] <= threshold) {
                continue;
            }
            regions++;
            int size = 0;
            int top = 0;
            stack[top++] = start;
            region[start] = regions;
            while (top > 0) {
                int at = stack[--top];
                size++;
                int x = at % width;
                int[] next = {x > 0 ? at - 1 : -1, x < width - 1 ? at + 1 : -1, at - width, at + width};
                for (int n : next) {
                    if (n >= 0 && n < level.length && region[n] == 0 && level[n] > threshold) {
                        region[n] = regions;
                        stack[top++] = n;
                    }
                }
            }
            if (size > largestSize) {
                largestSize = size;
                largest = regions;
            }
        }

        // the corners: least and most x + y (top-left, bottom-right), most and least x - y
        // (top-right, bottom-left); a corner pixel's outer edge is the page's corner
        float[] corners = {0, 0, width, 0, 0, height, width, height};
        if (largest != 0) {
            int topLeft = -1;
            int topRight = -1;
            int bottomLeft = -1;
            int bottomRight = -1;
            for (int at = 0; at < region.length; at++) {
                if (region[at] != largest) {
                    continue;
                }
                int sum = at % width + at / width;
                int difference = at % width - at / width;
                topLeft = topLeft < 0 || sum < topLeft % width + topLeft / width ? at : topLeft;
                bottomRight = bottomRight < 0 || sum > bottomRight % width + bottomRight / width ? at : bottomRight;
                topRight = topRight < 0 || difference > topRight % width - topRight / width ? at : topRight;
                bottomLeft = bottomLeft < 0 || difference < bottomLeft % width - bottomLeft / width ? at : bottomLeft;
            }
            corners = new float[]{topLeft % width, topLeft / width, topRight % width + 1, topRight / width,
                    bottomLeft % width, bottomLeft / width + 1, bottomRight % width + 1, bottomRight / width + 1};
        }
        FloatBuffer out = graph.data[output].duplicate().order(graph.data[output].order()).asFloatBuffer();
        for (int i = 0; i < 8; i++) {
            out.put(i, corners[i] / (i % 2 == 0 ? width : height));
        }
    }
}
