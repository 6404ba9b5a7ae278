package pk.gov.valletia.agrismart.models;

/**
 * One page of a paged form, as the form screens list them.
 */
public class ScreenFragment {
}
