/* MathJax settings and the show() hook shared by the MathJax view pages (answer, choice, description). */
window.MathJax = {
    extensions: ["tex2jax.js"],
    messageStyle: "none",
    showMathMenu: false,
    displayAlign: "left",
    jax: ["input/TeX", "output/HTML-CSS"],
    tex2jax: {inlineMath: [["$", "$"], ["\\(", "\\)"]], preview: "none"},
    "HTML-CSS": {linebreaks: {automatic: true}}
};
/* Queued after each typeset by the app's script; shows the typeset content. */
function show() { document.body.style.visibility = "visible"; }
