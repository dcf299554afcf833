package app.classifier;

/**
 * A model-backed step: process() turns one input into one result; close() frees the model.
 */
public interface TextClassifier<T, R> {

    R process(T data);

    void close();
}
