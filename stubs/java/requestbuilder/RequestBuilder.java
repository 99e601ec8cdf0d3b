// Stand-in for the ads SDK's request builder.
package requestbuilder;

public class RequestBuilder {
}
