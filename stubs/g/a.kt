// Stand-in for an obfuscated library name: g.a is Dagger's MembersInjector, the supertype of the
// generated injectors. Nothing calls a member of it.
package g

interface a<T>
