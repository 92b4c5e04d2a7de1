package app.model2;

import app.task.Marker;

import java.util.List;

public interface KeywordList extends List, Marker {
}
