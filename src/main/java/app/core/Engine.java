package app.core;

import app.classifier.ClassifierFactory;
import app.update.ModelUpdater;

/**
 * Makes the updater that fetches a model type's files.
 */
public interface Engine {

    ModelUpdater createEngine(ClassifierFactory.ModelType type);
}
